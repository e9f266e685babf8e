/*
 * Stand-in backend: the paths of one area of the app.
 */
package stubserver;

final class ShopApi {
	static void register(StubServer server) {
	}
}
