/*
 * Read-only holder of one agent team's Pusher app data. It has no setters and no constructor with
 * arguments, so its fields stay null unless set by reflection, as JSON mappers do.
 */
package agent;

/**
 * Die Pusher-App eines Agententeams, wie sie zeilenweise in agents.json steht.
 */
public class Agent {

	private String teamName;
	private String appName;
	private String appId;
	private String appKey;
	private String appSecret;

	public String getTeamName() {
		return teamName;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getAppSecret() {
		return appSecret;
	}

	@Override
	public String toString() {
		// Prints every field except appSecret.
		return "Agent [teamName=" + teamName + ", appName=" + appName + ", appId=" + appId + ", appKey=" + appKey + "]";
	}
}
