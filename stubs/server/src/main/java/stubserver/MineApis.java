/*
 * Part of the backend stand-in: the mine area's endpoints (added with their jobs).
 */
package stubserver;

class MineApis {

    static void register(StubServer s) {
    }
}
