package oracle.security.jazn.oc4j;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

public class JAZNServletResponse extends HttpServletResponseWrapper
{
   private HttpServletRequest _request;

   JAZNServletResponse(HttpServletRequest request,
                                HttpServletResponse response)
   {
      super(response);
      _request = request;
   }

   /**
    * @param sc int
    * @throws IOException
    */
   public void sendError(int sc) throws IOException {
      if (sc == HttpServletResponse.SC_UNAUTHORIZED)
         setSSOHeaders(sc);
      else
         super.sendError(sc);
   }

   /**
    * @param sc int
    * @param message String
    * @throws IOException
    */
   public void sendError(int sc, String message) throws IOException {
      if (sc == HttpServletResponse.SC_UNAUTHORIZED)
         setSSOHeaders(sc);
      else
         super.sendError(sc, message);
   }

   /**
    * @param sc int
    * @throws IOException
    */
   private final void setSSOHeaders(int sc) throws IOException {
      // an unauthorized response is handed to Oracle SSO as status 499
      if (_request.getRemoteUser() != null)
          super.setHeader("Osso-Paranoid", "true");

      super.sendError(499, "Oracle SSO");
   }
}
