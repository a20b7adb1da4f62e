/*
 * Declares the single callback through which an implementer is told which BackHandledFragment is
 * currently selected.
 */
package dev.elmerix.ixiaocun.base;

public interface BackHandledInterface
{
    public abstract void setSelectedFragment(BackHandledFragment selectedFragment);
}
