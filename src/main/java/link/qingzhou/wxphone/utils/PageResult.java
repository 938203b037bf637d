/*
 * A plain bean filled through its setters and read through its getters. No field is derived from
 * another, so whoever fills it must keep totalPages, totalSize and pageSize consistent.
 */
package link.qingzhou.wxphone.utils;

import java.util.List;

/**
 * One page of a list with the figures of the whole list.
 */
public class PageResult {
    private int pageNum;
    private int pageSize;
    /**
     * The count across the whole list, not the size of content.
     */
    private int totalSize;
    private int totalPages;
    /**
     * The items of this one page, of any element type.
     */
    private List<?> content;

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

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public List<?> getContent() {
        return content;
    }

    public void setContent(List<?> content) {
        this.content = content;
    }
}
