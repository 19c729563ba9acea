/*
 * Fetches a URL with an Apache HTTP GET, parses the body as a JSON object and copies selected
 * values into a YoupengJson. status and message come from the top level. The first element of the
 * data array supplies intent, activity and a parameter array whose entries each carry a
 * VOOLE_COOPERATION value. On a caught JSONException or IOException the stack trace is printed and
 * the object is returned with whatever was set before the failure.
 */
package hdp.li.fans.parser;

import android.util.Log;

import hdp.li.fans.bean.YoupengJson;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParser{
		
	public static YoupengJson getInfo(String url) {
			YoupengJson jsonInfo = new YoupengJson();
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
			HttpResponse response = null;
			HttpGet post = new HttpGet(url);
			response = httpClient.execute(post);
			//获取服务端返回的数据
			String result = EntityUtils.toString(response.getEntity());
			//解析json数据
			if (result != null) {
				// A body that is not a JSON object throws JSONException, caught below.
				JSONObject jsonobject = new JSONObject(result);  
				jsonInfo.setStatus(jsonobject.getString("status"));
				jsonInfo.setMessage(jsonobject.getString("message"));
				String status = jsonobject.getString("status");
				String message = jsonobject.getString("message");
				JSONArray jsonArray = jsonobject.getJSONArray("data");
				// The first data element is re-read through JSONTokener from its string form and
				// cast, so it has to be a JSON object.
				JSONObject dataEntry = (JSONObject) new JSONTokener(jsonArray.getString(0)).nextValue();
					jsonInfo.setIntent(dataEntry.getString("intent"));
					jsonInfo.setActivity(dataEntry.getString("activity"));
					String intent = dataEntry.getString("intent");
					String activity = dataEntry.getString("activity");
					JSONArray parameters = dataEntry.getJSONArray("parameter");
					JSONObject parameter = null;
					String VOOLE_COOPERATION = "";
					// Each pass overwrites the stored value, so with two parameter entries the
					// second one's VOOLE_COOPERATION is what remains.
					for (int i = 0; i < parameters.length(); i++) {
						parameter = (JSONObject) new JSONTokener(parameters.getString(i)).nextValue(); 
						jsonInfo.setVOOLE_COOPERATION(parameter.getString("VOOLE_COOPERATION"));
						VOOLE_COOPERATION = parameter.getString("VOOLE_COOPERATION");
					}
					

					Log.w("result*******************", "" + result);
					Log.w("status*******************", "" + status);
					Log.w("message*******************", "" + message);
					Log.w("intent*******************", "" + intent);
					Log.w("activity*******************", "" + activity);
					Log.w("VOOLE_COOPERATION*******************", "" + VOOLE_COOPERATION);
			}				
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// This runs on success and on failure, releasing the client's connections.
				httpClient.getConnectionManager().shutdown();
			}
			return jsonInfo;
		}
	
}
