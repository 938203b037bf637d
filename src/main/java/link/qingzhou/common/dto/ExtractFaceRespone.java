package link.qingzhou.common.dto;

import java.util.List;

/**
 * The face-compare server's answer: the randomId the request was sent with and the users found,
 * best match first.
 */
public class ExtractFaceRespone {
    private String id;
    private List<SimpleFaceInfo> faceUserInfos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<SimpleFaceInfo> getFaceUserInfos() {
        return faceUserInfos;
    }

    public void setFaceUserInfos(List<SimpleFaceInfo> faceUserInfos) {
        this.faceUserInfos = faceUserInfos;
    }
}
