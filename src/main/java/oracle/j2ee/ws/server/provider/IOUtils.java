package oracle.j2ee.ws.server.provider;

/**
 * The server's I/O helpers (com.dorbevel.io.IOUtils), under the name the
 * provider code uses.
 */
class IOUtils extends com.dorbevel.io.IOUtils {
}
