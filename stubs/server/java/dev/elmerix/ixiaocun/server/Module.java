package dev.elmerix.ixiaocun.server;

/**
 * One area of the backend (StartApi, UserApi, ShopApi, ...). StubServer makes a fresh instance on
 * start and on every reset, so a module keeps its state in its own fields and seeds them in
 * register (from its data file, see Core.data). Needs a public no-argument constructor.
 */
public interface Module {
    void register(Router router, Core core);
}
