/* Stand-in for the hosting business platform (kd.bos), which cannot be had here. */
package kd.bos.context;

public class RequestContext {
    private static final RequestContext current = new RequestContext();
    private long currUserId;
    private long orgId;

    public static RequestContext get() {
        return current;
    }

    public String getUserId() {
        return String.valueOf(currUserId);
    }

    public long getCurrUserId() {
        return currUserId;
    }

    public void setCurrUserId(long currUserId) {
        this.currUserId = currUserId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getTraceId() {
        return Long.toHexString(Thread.currentThread().getId());
    }
}
