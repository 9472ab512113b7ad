// Stand-in for the com.zhusx helper library, written from the app's calls.
package com.zhusx.core.interfaces;

import java.util.List;

/** One page of a paged list. */
public interface IPageData<T> {
    List<T> getListData();

    /** Whether page currentPage (the page that would be requested next) exists. */
    boolean hasNextPage(int currentPage);
}
