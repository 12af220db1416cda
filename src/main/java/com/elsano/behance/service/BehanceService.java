package com.elsano.behance.service;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.elsano.behance.exceptions.BehanceServiceException;
import com.elsano.behance.model.BehanceUser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
* Class for comunicate with the Behance API.
*/
public class BehanceService {
    private static final String TAG = BehanceService.class.getSimpleName();

    // host: {@code http://www.behance.net}
    private static final String HOST = System.getProperty("behance.host", "http://www.behance.net");

    // Version 2 of API
    private static final String PROJECTS_URL = "/v2/projects/";
    private static final String FILEDS_URL = "/v2/fields/";
    private static final String COMMENTS_URL = "/v2/projects/%s/comments";
    private static final String USERS_URL = "/v2/users/";
    private static final String USER_PROJECTS_URL = "/v2/users/%s/projects";

    private static final int CONNECTION_TIMEOUT = 500000;

    // Client id for you account.
    private static final String CLIENT_ID = "YOUR_CLIENT_ID";

    public static final String PROJECT_ACTION = "project_action";
    public static final String FIELDS_ACTION = "fields_action";
    public static final String COMMENTS_ACTION = "comments_action";
    public static final String SEARCH_PROJECTS_ACTION = "search_projects_action";
    public static final String SEARCH_USERS_ACTION = "search_users_action";
    public static final String USER_ACTION = "user_action";
    public static final String PROJECTS_FOR_USER_ACTION = "projects_for_user_action";

    private DefaultHttpClient mHttpClient;

    // Which action was chooseen
    private String mAction;

    // In the case, when you want to post or put object
    // you need to set the raw json body here
    private String mJsonObject;

    private HashMap<String, String> mParams;
    private String mMoreArgumets;
    private BehanceUser mUser;

    /**
     * @param action - one of the *_ACTION constants, chosen for callService()
     */
    public BehanceService(String action) {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));

        HttpParams params = new BasicHttpParams();
        params.setParameter("http.conn-manager.max-total", new Integer(30));
        params.setParameter("http.conn-manager.max-per-route",
                new ConnPerRouteBean(30));
        params.setParameter("http.protocol.expect-continue", false);

        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, CONNECTION_TIMEOUT);

        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

        ClientConnectionManager cm = new SingleClientConnManager(params,
                schemeRegistry);
        mHttpClient = new DefaultHttpClient(cm, params);

        mAction = action;
        mUser = null;
        mParams = new HashMap<String, String>();
        mParams.put("client_id", CLIENT_ID);
        mMoreArgumets = null;
    }

    public String getJsonObject() {
        return mJsonObject;
    }

    public void setJsonObject(String jsonObject) {
        this.mJsonObject = jsonObject;
    }

    public HashMap<String, String> getParams() {
        return mParams;
    }

    public void setParams(HashMap<String, String> params) {
        this.mParams = params;
    }

    public String getMoreArgumets() {
        return mMoreArgumets;
    }

    public void setMoreArgumets(String moreArgumets) {
        this.mMoreArgumets = moreArgumets;
    }

    public BehanceUser getUser() {
        return mUser;
    }

    public void setUser(BehanceUser user) {
        this.mUser = user;
    }

    /**
     * This method makes the Webservice GET call.<p>
     * This is same http://www.behance.net/v2/projects/
     * @return response with JSON.
     */
    public HttpResponse getProjects() {
        String url = HOST + PROJECTS_URL;
        return webGet(url, mParams);
    }

    /**
     * This method makes the Webservice GET call.<p>
     *
     * This is same
     * http://www.behance.net/v2/projects/[ID]?client_id=[YOUR_CLIENT_ID]
     *
     * To create required parameters u can use "mMoreArgumets" with your
     * arguments into {@link String}.
     * <p>
     * @return response with JSON.
     *
     * @throws - if {@literal mMoreArgumets} is null.
     */
    public HttpResponse getProjectWithExtraArgs() throws BehanceServiceException {
        if (mMoreArgumets == null) {
            throw new BehanceServiceException(
                    BehanceServiceException.NO_ARG_EXCEPTION);
        }
        String url = HOST + PROJECTS_URL + mMoreArgumets;
        return webGet(url, mParams);
    }

    /**
     * This method makes the Webservice GET call.<p>
     *
     * This is same
     * http://www.behance.net/v2/fields
     * <p>
     * @return response with JSON.
     */
    public HttpResponse getFields() {
        String url = HOST + FILEDS_URL;
        return webGet(url, mParams);
    }

    /**
     * This method makes the Webservice GET call.<p>
     *
     * This is same
     * http://www.behance.net/v2/projects/[ID]/comments
     * <p>
     * @return response with JSON.
     *
     * @throws - if {@literal mMoreArgumets} is null.
     */
    public HttpResponse getCommentsForProject()
            throws BehanceServiceException {
        if (mMoreArgumets == null) {
            throw new BehanceServiceException(
                    BehanceServiceException.NO_ARG_EXCEPTION);
        }
        String url = HOST + String.format(COMMENTS_URL, mMoreArgumets);
        return webGet(url, mParams);
    }

    /**
     * This method makes the Webservice GET call.<p>
	 *
     * This is same
     * http://www.behance.net/v2/users
     * <p>
     * @return response with JSON.
     */
    private HttpResponse getUsers() throws BehanceServiceException {
        String url = HOST + USERS_URL;
        return webGet(url, mParams);
    }

    /**
     * This method makes the Webservice GET call.<p>
     *
     * This is same
     * http://www.behance.net/v2/users/[ID]?client_id=[YOUR_CLIENT_ID]
     * <p>
     * @return response with JSON.
     *
     * @throws - if {@literal mMoreArgumets} is null.
     */
    public HttpResponse getUserWithExtraArgs()
            throws BehanceServiceException {
        if (mMoreArgumets == null) {
            throw new BehanceServiceException(
                    BehanceServiceException.NO_ARG_EXCEPTION);
        }
        String url = HOST + USERS_URL + mMoreArgumets;
        return webGet(url, mParams);
    }

    /**
     * This method makes the Webservice GET call.<p>
     *
     * This is same
     * http://www.behance.net/v2/users/[ID]/projects?client_id=[YOUR_CLIENT_ID]
     * <p>
     * @return response with JSON.
     *
     * @throws - if {@literal mMoreArgumets} is null.
     */
    private HttpResponse getProjectForUser()
            throws BehanceServiceException {
        if (mMoreArgumets == null) {
            throw new BehanceServiceException(
                    BehanceServiceException.NO_ARG_EXCEPTION);
        }
        String url = HOST + String.format(USER_PROJECTS_URL, mMoreArgumets);
        return webGet(url, mParams);
    }
    
    /**
     * Put {@link mJsonObject} to Behance service.
     * @return please check response code in {@link HttpResponse}.
     * 
     * To use this PUT, you must have a mJsonObject set. 
     */
    public HttpResponse putExample() throws BehanceServiceException {
        String url = HOST + PROJECTS_URL;
        if (mJsonObject == null) {
            throw new BehanceServiceException(
                    BehanceServiceException.NO_JSON_EXCEPTION);
        }
        return webPut(url, mParams);
    }
    
    /**
     * Post {@link mJsonObject} to Behance service.
     * @return please check response code in {@link HttpResponse}.
     * 
     * To use this POST, you must have a mJsonObject set. 
     */
    public HttpResponse postExample() throws BehanceServiceException {
        String url = HOST + PROJECTS_URL;
        if (mJsonObject == null) {
            throw new BehanceServiceException(
                    BehanceServiceException.NO_JSON_EXCEPTION);
        }
        return webPost(url, mParams);
    }
    
    public HttpResponse postExample2() {
        String url = HOST + PROJECTS_URL;
        return webPost(url, mParams);
    }

    /**
     * Runs the request chosen by the action given in the constructor.
     *
     * Return empty string in case of error.
     * !!If you want to call this method from Main thread, please use
     * "callServiceInBackground()" method!!
     *
     * @return result text from response
     */
    public String callService() {
        HttpResponse response = null;

        if (mAction.equals(PROJECT_ACTION)) {
            // get one project with Id [id]
            try {
                response = getProjectWithExtraArgs();
            } catch (Exception e) {
                Log.d(TAG, PROJECT_ACTION + e.getMessage());
            }
        } else if (mAction.equals(FIELDS_ACTION)) {
            // get all fields list
            try {
                response = getFields();
            } catch (Exception e) {
                Log.d(TAG, FIELDS_ACTION + e.getMessage());
            }
        } else if (mAction.equals(COMMENTS_ACTION)) {
            // get all comments for project with Id [id]
            try {
                response = getCommentsForProject();
            } catch (Exception e) {
                Log.d(TAG, COMMENTS_ACTION + e.getMessage());
            }
        } else if (mAction.equals(SEARCH_PROJECTS_ACTION)) {
            // search projects by Terms
            try {
                response = getProjects();
            } catch (Exception e) {
                Log.d(TAG, SEARCH_PROJECTS_ACTION + e.getMessage());
            }
        } else if (mAction.equals(SEARCH_USERS_ACTION)) {
            // search users by Terms
            try {
                response = getUsers();
            } catch (Exception e) {
                Log.d(TAG, SEARCH_USERS_ACTION + e.getMessage());
            }
        } else if (mAction.equals(USER_ACTION)) {
            try {
                response = getUserWithExtraArgs();
            } catch (Exception e) {
                Log.d(TAG, USER_ACTION + e.getMessage());
            }
        } else if (mAction.equals(PROJECTS_FOR_USER_ACTION)) {
            // get all projects from User with Id [id]
            try {
                response = getProjectForUser();
            } catch (Exception e) {
                Log.d(TAG, PROJECTS_FOR_USER_ACTION + e.getMessage());
            }
        }

        String jsonString = "";
        try {
            jsonString = EntityUtils.toString(response.getEntity());
        } catch (ParseException e) {
            Log.d(TAG, e.toString());
        } catch (IOException e) {
            Log.d(TAG, e.toString());
        } catch (NullPointerException e) {
            Log.d(TAG, e.toString());
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }

        return jsonString;
    }

    /**
     * Helper method. Create a callback for callService() and
     * it will call you back when the data is ready.
     *
     * @param cb - callback object
     */
    public void callServiceInBackground(BehanceResponse cb) {
        executeAsyncTask(new CallServiceTask(this, mAction, cb));
    }

    protected static class CallServiceTask extends AsyncTask<Void, Void, String> {

        private BehanceService mService;
        private BehanceResponse mCallback;

        protected CallServiceTask(BehanceService service, String action,
                                BehanceResponse cb) {
            mService = service;
            mCallback = cb;
        }

        @Override
        protected String doInBackground(Void... params) {
            return mService.callService();
        }

        @Override
        protected void onPostExecute(String result) {
            mCallback.onSuccess(result);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private <T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            asyncTask.execute(params);
        }
    }

    /**
     * This method is making a WEB GET.
     *
     * @param cmd    - WEB API action
     * @param params - HashMap of staff to send.
     * @return - response from server.
     */
    private HttpResponse webGet(String cmd, Map<String, String> params) {
        String param = parseParams(params);

        HttpResponse response = null;
        try {
            HttpGet method = new HttpGet();
            method.setURI(new URI(cmd + param));
            String userAgent = System.getProperty("http.agent");
            method.setHeader("User-Agent", userAgent);
            response = mHttpClient.execute(method);
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }

        return response;
    }

    private HttpResponse webPut(String cmd, Map<String, String> params) {
        String param = parseParams(params);
        StringEntity se;
        HttpResponse response = null;
        try {
            HttpPut method = new HttpPut();

            method.setURI(new URI(cmd + param));

            se = new StringEntity(mJsonObject);
            method.setEntity(se);
            method.setHeader("Accept", "application/json");
            method.setHeader("Content-type", "application/json");

            response = mHttpClient.execute(method);
            Log.d(TAG, "url: " + method.getURI().toString());
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }

        return response;
    }
    
    private HttpResponse webPost(String cmd, Map<String, String> params) {
        String param = parseParams(params);
        StringEntity se;
        HttpResponse response = null;
        try {
            HttpPost method = new HttpPost();

            method.setURI(new URI(cmd + param));

            se = new StringEntity(mJsonObject);
            method.setEntity(se);
            method.setHeader("Accept", "application/json");
            method.setHeader("Content-type", "application/json");

            response = mHttpClient.execute(method);
            Log.d(TAG, "url: " + method.getURI().toString());
        } catch (Exception e) {
            Log.d(TAG, e.toString());
        }

        return response;
    }

    /**
     * Parse HashMap into {@link String}.
     *
     * @param params - map of params and parameters-values
     * @return converted into {@link String} params for service.
     */
    private String parseParams(Map<String, String> params) {
        String returnString = "";
        int i = 0;
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (i == 0) {
                returnString += "?";
            } else {
                returnString += "&";
            }
            try {
                returnString += param.getKey() + "="
                        + URLEncoder.encode(param.getValue(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            i++;
        }
        return returnString;
    }
}
