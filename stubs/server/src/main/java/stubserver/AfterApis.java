/*
 * Part of the backend stand-in: the after area's endpoints (added with their jobs).
 */
package stubserver;

class AfterApis {

    static void register(StubServer s) {
    }
}
