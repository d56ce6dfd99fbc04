/*
 * Holds launch flags, a channel string and an ignore pattern for the app. BrarolorApp.onCreate
 * checks isEnabled and isVerified against the device id to decide whether the process keeps
 * running.
 */
package cn.brarolor.publisher;

public final class AppSettings {
    private boolean enabled = true;
    private boolean verified = true;
    private String channel = null;
    private String ignorePattern = "launcher|pubassets|fonts|.nomedia";

    public final void setChannel(String value) {
        channel = value;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * No member sets enabled back to true once this has been called.
     */
    public final void disable() {
        enabled = false;
    }

    public final boolean isVerified() {
        return verified;
    }

    public final String getChannel() {
        return channel;
    }

    public final String getIgnorePattern() {
        return ignorePattern;
    }

    // version.xml of the update check (UpdateManager); null turns the check off
    public final String getVersionUrl() {
        // Built anew on each call from the current staticUrl, so a later change of that host is
        // reflected.
        return BrarolorApp.staticUrl + "/appprofile/version.xml";
    }
}
