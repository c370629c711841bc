/*
 * Declares one request call taking a timeout, URL and headers, returning a Response or throwing
 * IOException.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

public interface RequestApi {

    public Response request(int timeout, String url, List<HttpHeader> headers) throws
        IOException;

}
