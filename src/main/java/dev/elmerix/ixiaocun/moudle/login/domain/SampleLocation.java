package dev.elmerix.ixiaocun.moudle.login.domain;

/**
 * One level of a location (province, city or region), as held by CommunityLocation.
 */
public class SampleLocation {
}
