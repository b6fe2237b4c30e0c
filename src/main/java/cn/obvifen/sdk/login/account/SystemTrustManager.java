/*
 * Checks X.509 certificate chains by delegating every call to the platform's default trust
 * manager, which the field initialiser looks up once per instance. If no X509TrustManager can be
 * obtained, both client and server checks throw CertificateException, so chains are rejected
 * rather than accepted. In that case getAcceptedIssuers reports an empty array.
 */
package cn.obvifen.sdk.login.account;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class SystemTrustManager implements X509TrustManager
  {
    final LoginApi loginApi;
    // Platform trust manager that all checks are delegated to
    private final X509TrustManager platformTrustManager = loadPlatformTrustManager();
    
    private SystemTrustManager(LoginApi loginApi)
      {
        this.loginApi = loginApi;
      }
    
    /**
     * Uses the default algorithm, and init with a null KeyStore selects the system's default trust
     * store. Returns the first X509TrustManager found, or null when none exists or a
     * GeneralSecurityException occurs.
     */
    private static X509TrustManager loadPlatformTrustManager()
      {
        try
          {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers())
              {
                if (manager instanceof X509TrustManager)
                  {
                    return (X509TrustManager) manager;
                  }
              }
          }
        catch (GeneralSecurityException e)
          {
            e.printStackTrace();
          }
        return null;
      }
    
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
      {
        // With no platform manager, every chain is refused instead of passing unchecked.
        if (platformTrustManager == null)
          {
            throw new CertificateException("No platform trust manager");
          }
        platformTrustManager.checkClientTrusted(chain, authType);
      }
    
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
      {
        if (platformTrustManager == null)
          {
            throw new CertificateException("No platform trust manager");
          }
        platformTrustManager.checkServerTrusted(chain, authType);
      }
    
    @Override
    public X509Certificate[] getAcceptedIssuers()
      {
        // Returns an empty array, never null, when no platform manager is available.
        return platformTrustManager == null ? new X509Certificate[0] : platformTrustManager.getAcceptedIssuers();
      }
  }
