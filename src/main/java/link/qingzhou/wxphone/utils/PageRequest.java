package link.qingzhou.wxphone.utils;

/**
 * A page of a list, as the page asks for it (POST body); keyword filters it.
 */
public class PageRequest {
    private int pageNum;
    private int pageSize;
    private String keyword;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
