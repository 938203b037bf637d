package link.qingzhou.common.web;

/**
 * Version facts of an app of this family (or of the web bundle, from its package.json). webVersion
 * holds the web bundle's QzVersion as JSON text.
 */
public class QzVersion {
    public String packageName;
    public String appName;
    public String version;
    public String webVersion;
    public String branch;
    public String buildTime;
    public String commitId;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setWebVersion(String webVersion) {
        this.webVersion = webVersion;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    public void setCommitId(String commitId) {
        this.commitId = commitId;
    }
}
