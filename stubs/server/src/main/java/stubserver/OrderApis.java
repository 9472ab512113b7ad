/*
 * Part of the backend stand-in: the order area's endpoints (added with their jobs).
 */
package stubserver;

class OrderApis {

    static void register(StubServer s) {
    }
}
