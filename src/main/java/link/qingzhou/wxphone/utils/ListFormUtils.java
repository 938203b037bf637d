/*
 * Returns one page of a list, with pages numbered from 1, as a subList view backed by the original
 * list.
 */
package link.qingzhou.wxphone.utils;

import java.util.ArrayList;
import java.util.List;

public class ListFormUtils {
    public static List getPageList(List allAList, int page_index, int page_size,int currentNum) {
        List result = null;
        //实际的数量
        int totalCount = allAList == null ? 0 : allAList.size();
        //实际的页数 总的页数
        int pageCount = totalCount%page_size>0?totalCount/page_size+1:totalCount/page_size;
        // E.g. 23 items with page size 10 give 3 pages: page 2 is items 10 to 19, page 3 is items
        // 20 to 22, and page 0 or 4 is an empty list. A page_size of 0 throws ArithmeticException.
        if(allAList==null||allAList.size()==0){
            result=new ArrayList();
        }else if(page_index>pageCount||page_index==0) {
            currentNum=0;
            result = allAList.subList(0,currentNum);
        }else{
            int fromIndex = 0;
            int toIndex = 0;
            fromIndex= (page_index-1)*page_size;//索引从1开始
            if(page_index==pageCount){
                //如果是最后一页了
                toIndex=allAList.size();
            }else{
                toIndex=page_index*page_size;//索引从1开始
            }
            result = allAList.subList(fromIndex,toIndex);
        }
        return  result;
    }
}
