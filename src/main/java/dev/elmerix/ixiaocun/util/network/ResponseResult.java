package dev.elmerix.ixiaocun.util.network;

import java.util.List;

/**
 * What ListPageRequest delivers: the parsed items of result.<listKey> and the paging block
 * parsed from result.page.
 */
@SuppressWarnings("rawtypes")
public class ResponseResult {

    private List objList;
    private Page page;

    public List getObjList() {
        return objList;
    }

    public void setObjList(List objList) {
        this.objList = objList;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * result.page: firstdatetime anchors the following pages to the time of the first one.
     */
    public static class Page {
        private String firstdatetime;
        private int pagesize;

        public String getFirstdatetime() {
            return firstdatetime;
        }

        public int getPagesize() {
            return pagesize;
        }
    }
}
