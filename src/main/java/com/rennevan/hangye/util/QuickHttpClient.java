/*
 * Wraps the Apache HttpClient library for GET and form POST requests, with an optional disk cache
 * keyed by the MD5 of the lowercased URL. One shared client is created lazily and reused by plain
 * GETs and by cached requests that give no explicit URL; form POSTs and cached requests with an
 * explicit URL each get a throwaway client whose connections are shut down afterwards. Every
 * request method returns a ResponseInfo whose status uses 1 for success, -1 for 404 and 0 for I/O
 * failure. The cache must be opened with initCache or getInstance before requests can read or
 * write it; until then all cache steps are skipped.
 */
package com.rennevan.hangye.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.FileUtil;
import com.rennevan.hangye.common.Md5Util;
import com.rennevan.hangye.config.AppConstants;
import com.rennevan.hangye.entity.ResponseInfo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public final class QuickHttpClient {

	//连接超时,默认10秒
	private static long connectTimeout = 0L;
	//响应超时,默认10秒
	private static long socketTimeout = 0L;
	//最大连接数
	private static int maxTotalConnections=10;
	//每路由最大连接数
	private static int maxConnectionsPerRoute=20;
	//失败重试次数
	static int maxRetries = 1;
	//client
	private static DefaultHttpClient client;
	//缓存
    private static DiskCache cache;
	
	static {
        // Both timeouts are in milliseconds and are cast to int when placed in request parameters.
        connectTimeout = 10000;
        socketTimeout = 10000;
        client = null;
    }
	    
    /**
     * Runs on the shared client. A 200 sets status 1 and reads the whole entity as UTF-8. A 404
     * sets -1. Any other code sets no status, so the body stays null and the status stays whatever
     * a new ResponseInfo holds.
     */
    public static ResponseInfo executeGet(HttpGet httpget) {
        ResponseInfo responseInfo = new ResponseInfo();
        String content=null;
        try {
            HttpResponse response = getClient().execute(httpget);
			StatusLine status=response.getStatusLine();
			int resCode=status.getStatusCode();
			switch (resCode) {
				case HttpStatus.SC_OK: {
					responseInfo.setStatus(1);
					HttpEntity entity = response.getEntity();
			        if (entity != null) {
			            content=EntityUtils.toString(entity, "UTF-8");
			        }
				} break;
				case HttpStatus.SC_NOT_FOUND: {
					responseInfo.setStatus(-1);
				} break;
			}
			// Entities that were not read are drained so their pooled connection goes back to the
			// shared manager for reuse.
			if (resCode != HttpStatus.SC_OK && response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
	    } catch (IOException e) {
	    	responseInfo.setStatus(0);
	    }
	    responseInfo.setBody(content);
		return responseInfo;
    }
    
	/**
	 * Because a URL is passed, the cache layer builds its own client and sends nvps as the form
	 * body, but only when the list is non-empty.
	 */
	public static ResponseInfo executePostCached(HttpPost httpost,String url,List<NameValuePair> nvps) {
		return executeCached(httpost,url,nvps);
	}
	
    public static ResponseInfo executePost(HttpPost httpost,List<NameValuePair> nvps) {
        ResponseInfo responseInfo = new ResponseInfo();
        String content=null;
        // A fresh client per call, so its connection manager can be shut down in finally without
        // affecting the shared client.
        HttpClient httpclient = createClient(createParams());
        try {
        	httpost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpResponse response = httpclient.execute(httpost);
			StatusLine status=response.getStatusLine();
			int resCode=status.getStatusCode();
			switch (resCode) {
				case HttpStatus.SC_OK: {
					responseInfo.setStatus(1);
					HttpEntity entity = response.getEntity();
			        if (entity != null) {
			            content=EntityUtils.toString(entity, HTTP.UTF_8);
			        }
				} break;
				case HttpStatus.SC_NOT_FOUND: {
					responseInfo.setStatus(-1);
				} break;
			}
	    } catch (IOException e) {
	    	responseInfo.setStatus(0);
	    } finally {
	    	// Setting the body in finally means an IOException still returns a null body with
	    	// status 0.
	    	responseInfo.setBody(content);
            if (httpclient != null)
            	httpclient.getConnectionManager().shutdown();
	    }
		return responseInfo;
    }
    
    /*
     * 返回值只识别三种状态：1=成功；-1=NOT_FOUND=404；0=其他错误
     */
    private static ResponseInfo executeCached(HttpRequestBase request,String url,List<NameValuePair> nvps) {
    	// Reads any cached copy before the request, so a stale value is still available if the
    	// network fails.
    	ResponseInfo responseInfo = new ResponseInfo();
    	String content=null;
    	CacheSnapshot snapshot=null;
		HttpClient httpclient=null;
		String cacheKey=null;
		boolean isUseMemClient=true;	//是否使用内存中的client
		// With an explicit URL, that string rather than the request URI forms the cache key. A
		// null or empty URL falls back to the request's own URI and the shared client.
		if(!TextUtils.isEmpty(url)){		//外部传入url，使用单独client，而不用内存中的client
			isUseMemClient=false;
			httpclient=createClient(createParams());
		}else{
			url=request.getURI().toString();
			httpclient=getClient();
		}
		url=url.toString().toLowerCase();
		cacheKey=Md5Util.md5(url);
		int resCode=1;
		boolean isSaveCache=false;	//只有成功取得内容时才写入缓存
        try {            
            // The cast to HttpPost only happens on the explicit-URL path, so getWithCache never
            // reaches it.
            if(isUseMemClient==false&&nvps!=null&&nvps.size()!=0){
            	((HttpPost)request).setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
            }
            if (cache != null) {
   				snapshot = cache.get(cacheKey);
   			}
            String lastModified=null;                                //最近一次的修改描述符
            if(!TextUtils.isEmpty(lastModified)){
        	   request.setHeader("If-Modified-Since",lastModified);        //已经存在修改描述符,请求头设置,修改标识符
            }
   			HttpResponse response = httpclient.execute(request);
   			StatusLine status=response.getStatusLine();
   			switch (status.getStatusCode()) {
   				// Only a 200 with an entity marks content for saving. A 200 without an entity is
   				// reported as status 0.
   				case HttpStatus.SC_OK: {
   					HttpEntity entity = response.getEntity();
   					if (entity != null) {
   			            content=EntityUtils.toString(entity, HTTP.UTF_8);
   			            Header header=response.getLastHeader("Last-Modified");
   			            if(header!=null)
   			            	responseInfo.setLastModified(header.getValue());        //取出修改描述符
   			            isSaveCache=true;
   					}else{
   						resCode=0;
   						content=null;
   					}
   				} break;
   				// A 304 keeps status 1 with a null body, so the finally block fills the body from
   				// the earlier snapshot.
   				case HttpStatus.SC_NOT_MODIFIED:{        //服务器未改变修改描述符
   					content=null;
   				} break;
   				case HttpStatus.SC_NOT_FOUND: {
   					resCode=-1;
   					content=null;
   				} break;
   				default: {
   					resCode=0;
   					content=null;
   				} break;
   			} 
   			if (status.getStatusCode() != HttpStatus.SC_OK && response.getEntity() != null) {
   				response.getEntity().consumeContent();
   			}
   			
	    } catch (IOException e) {
	    	// The status becomes 0, but the finally block may still return the cached body.
	    	resCode=0;
	    	Log.i("XFMain", "QuickHttpClient-getContentForCache:"+e.getMessage());
	    } finally {
	    	try {
		    	// Writes only fresh, non-empty content. Any failure while writing is swallowed so
		    	// it cannot hide the response.
		    	if (cache != null && isSaveCache) {
		    		final CacheEditor editor = cache.edit(cacheKey);
		    		if(!TextUtils.isEmpty(content)){
        		    	Writer writer = null;
        		    	try {
        		    	    writer = new OutputStreamWriter(editor.newOutputStream(), DiskCache.ENCODING);
        		    	    writer.write(content);
        		    	} finally {
        		    		DiskCache.closeQuietly(writer);
        		    	}
        		    	editor.commit();					//将值写入硬盘
    				}
	    		}
	    	} catch (Exception e) {
	    	} finally {
	    		// Covers every path that left content null: 304, 404, other codes, a missing
	    		// entity or an IOException. For example, a 404 with a cached entry returns status
	    		// -1 together with the old cached body.
	    		if(content==null&&snapshot!=null){	//获取的结果为空就从snapshot中获取
	    			try {
						content=snapshot.getString();
					} catch (IOException e) {
					}
	    		}
	    		responseInfo.setStatus(resCode);
		    	responseInfo.setBody(content);
	            // Only the throwaway client is shut down. The shared client stays open for later
	            // calls.
	            if (httpclient != null&&isUseMemClient==false)
	            	httpclient.getConnectionManager().shutdown();
	        }
	    }
	    return responseInfo;
	}

    //初始化SD卡缓存并返回共用的client
    public static DefaultHttpClient getInstance() {
        // Opening the cache first means requests made with the returned client can use it.
        initCache();
        return getClient();
    }

    /**
     * Lazy creation without locking. The static field keeps one client for the whole process once
     * it is built.
     */
    public static DefaultHttpClient getClient(){
    	if(client==null)
    		client=createClient(createParams());
    	return client;
    }
    
    /**
     * If building the trust store or socket factory throws, a default client is returned without
     * the pool limits, interceptors or handlers set below.
     */
    private static DefaultHttpClient createClient(HttpParams params) {
    	SSLSocketFactory sf;
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store, which is handed to
            // SystemTrustSocketFactory.
            keyStore.load(null, null);
            sf = new SystemTrustSocketFactory(keyStore);
       } catch (Exception e) {
    	   return new DefaultHttpClient();
       }
        sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);  
        
        SchemeRegistry schemeRegistry = new SchemeRegistry();  
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));  
        // Only the http and https schemes are registered, on their standard ports 80 and 443.
        schemeRegistry.register(new Scheme("https", sf, 443));
        // Set the timeout in milliseconds for obtaining a connection from the pool.
        ConnManagerParams.setTimeout(params, connectTimeout); 
        // Set the maximum number of connections per route.  
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(maxConnectionsPerRoute));  
        // Set the maximum number of total connections.  
        ConnManagerParams.setMaxTotalConnections(params, maxTotalConnections); 
        //设置http版本信息
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        //设置http协议的字符集
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);    
        // A thread-safe pool lets the shared client serve concurrent callers within the per-route
        // and total limits set above.
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);  
  
        DefaultHttpClient httpclient= new DefaultHttpClient(ccm, params);
        // Boolean.valueOf is true only for "true" in any letter case, so the default "0" leaves
        // gzip off.
        if(Boolean.valueOf(MainApp.getPropertyUtf8("ISOPEN_GZIP", "0"))){
        	// Add AcceptEncoding for pages we want to be compressed.
        	httpclient.addRequestInterceptor(new GzipRequestInterceptor());
        	httpclient.addResponseInterceptor(new GzipResponseInterceptor());
        }
        //设置http失败重试
        httpclient.setHttpRequestRetryHandler(new RetryHandler());
        httpclient.setKeepAliveStrategy(new KeepAliveStrategy());   
        // Reapplies the same parameters after the interceptors and handlers are installed.
        httpclient.setParams(params);            
        return httpclient;
    }
    
    //删除一部分缓存，针对每一个独立的url删除
    public static boolean deleteCache(String url){
    	boolean isDelete=false;
    	String cacheKey=null;
    	// A null URL throws here. An open cache is needed, otherwise the method returns false.
    	url=url.toLowerCase();
    	cacheKey=Md5Util.md5(url);
    	try {
			if(cache!=null&&!cache.isClosed()){
			    isDelete=cache.remove(cacheKey);
			}
		} catch (IOException e) {
			Log.i("XFMain", "deleteCache-saveCache:"+e.getMessage());
		}
    	return isDelete;
    }
    
    /**
     * Uses the shared client and the request URI as the cache key, with no form body.
     */
    public static ResponseInfo getWithCache(HttpGet httpget) {
        return executeCached(httpget,null,null);
    }
    
    //SD卡上读取数据缓存数据
    public static String getCacheContent(String url) {
    	// Reads the cache only. It returns null when the cache is unopened, has no entry or fails
    	// to read.
    	String md5 = Md5Util.md5(url.toLowerCase());	//转义成md5的url
    	String content=null;
    	CacheSnapshot snapshot=null;
	    try {
	    	if (cache != null) {
	    		snapshot = cache.get(md5);
   				if(snapshot!=null)
   					content = snapshot.getString();			//取出文件中的内容
	    	}	
		} catch (IOException e) {
			Log.i("XFMain", "QuickHttpClient-getCacheContent:"+e.getMessage());
		}
        return content;
	}
    
    public static void initCache() {
		// When external storage is not mounted, the cache is left unchanged, possibly null, and
		// caching stays disabled.
		String dirSD=FileUtil.isExternalStorageMounted()?Environment.getExternalStorageDirectory().getPath():null;
	      if(dirSD!=null){
        	  String cacheDir=dirSD+MainApp.getPropertyUtf8("FILE_CACHE_DATA_DIR", AppConstants.cacheDataDir);
        	  File cacheFile=new File(cacheDir);        	  
        	  if(!cacheFile.exists())
        		  cacheFile.mkdirs();
        	  
      		  try {
      			  if(cache==null){
      				  cache = DiskCache.open(cacheFile);
      			  }
      			  // Reopens a cache that closeCache shut, so initCache can be called again after
      			  // closeCache.
      			  if(cache.isClosed()){
      				  cache = DiskCache.open(cacheFile);
      			  }
      		  } catch (IOException e) {
      			  Log.i("XFMain", "QuickHttpClient-initCache:"+e.getMessage());
      		  }
	      }
        
	}
    
    public static void closeIdleConnections() {
        if(client!=null){
        	ClientConnectionManager conman = client.getConnectionManager();
            if (conman != null) {
                conman.closeExpiredConnections();
                // The idle limit reuses maxConnectionsPerRoute as a number of seconds, so
                // connections idle for more than 20 seconds are closed. It acts only on the shared
                // client.
                conman.closeIdleConnections(maxConnectionsPerRoute, TimeUnit.SECONDS);
            }
        }
    }
    
    public static void closeCache() {
    	try {
    		// Close errors are ignored. Later cache calls skip a closed cache until initCache
    		// reopens it.
    		if(cache!=null&&!cache.isClosed())
    			cache.close();
		} catch (IOException e) {
		}
    }

    private static HttpParams createParams() {
        HttpParams basicParams = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.  
        // The default value is zero, that means the timeout is not used.  
        //common parameters
        HttpConnectionParams.setSoTimeout(basicParams, (int) socketTimeout);
        // Read timeout and connect timeout are both 10000 ms, as set in the static block.
        HttpConnectionParams.setConnectionTimeout(basicParams, (int) connectTimeout);
        HttpProtocolParams.setUserAgent(basicParams, "ANDROID");
        return basicParams;
    }

    
}
