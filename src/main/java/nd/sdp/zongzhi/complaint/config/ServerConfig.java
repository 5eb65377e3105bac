/*
 * Holds the environment-dependent server URLs and the language that ReportClient and
 * FavoriteClient read when they first build their services. configure sets all three fields, but
 * an environment value not listed in the switch leaves both URLs unchanged. Calling configure
 * after a service is cached has no effect until that client's reset runs.
 */
package nd.sdp.zongzhi.complaint.config;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class ServerConfig {

	static String eventBaseUrl;
	static String favoriteBaseUrl;

	static String language;

	public static void configure(ProtocolConstant.ENV_TYPE envType, String langType) {
		language = langType;
		switch (envType) {
			case DEV:
				eventBaseUrl = "http://event.dev.example";
				favoriteBaseUrl = "http://favorite.dev.example";
				break;
			case TEST:
				eventBaseUrl = "http://event.dev.example";
				favoriteBaseUrl = "http://favorite.debug.example";
				break;
			case PRE_FORMAL:
				eventBaseUrl = "http://event.beta.example";
				favoriteBaseUrl = "http://favorite.beta.example";
				break;
			case FORMAL:
				eventBaseUrl = "";
				favoriteBaseUrl = "http://favorite.prod.example";
				break;
		}
	}

	public static String getEventBaseUrl() {
		return eventBaseUrl;
	}
}
