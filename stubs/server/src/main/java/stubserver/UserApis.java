/*
 * Part of the backend stand-in: the user area's endpoints (added with their jobs).
 */
package stubserver;

class UserApis {

    static void register(StubServer s) {
    }
}
