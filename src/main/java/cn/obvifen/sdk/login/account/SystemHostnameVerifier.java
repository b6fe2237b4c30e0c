/*
 * Checks HTTPS host names by passing each name and SSL session to the platform's default verifier,
 * so it accepts exactly what that verifier accepts.
 */
package cn.obvifen.sdk.login.account;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class SystemHostnameVerifier implements HostnameVerifier
  {
    final LoginApi loginApi;
    
    private SystemHostnameVerifier(LoginApi loginApi)
      {
        this.loginApi = loginApi;
      }
    
    @Override
    public boolean verify(String hostname, SSLSession session)
      {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
      }
  }
