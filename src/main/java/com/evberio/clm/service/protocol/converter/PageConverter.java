/*
 * Parses a paginated values object into a PageResponse. It copies the paging fields, then builds
 * the item list from the result array. Subclasses can hand-parse each element through onParseItem;
 * otherwise Gson parses it into the return type. Items that end up null are dropped, so list
 * positions can differ from the array indexes passed to the hooks.
 */
package com.evberio.clm.service.protocol.converter;

import com.evberio.clm.service.protocol.PageResponse;
import com.evberio.clm.service.protocol.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页解析对象list
 *
 * @param <T> 元素类型
 */
public class PageConverter<T> extends BaseCallConverter<PageResponse<T>> {

    /**
     * Protected, so instances come from subclasses or same-package code, which supply the item
     * hooks or return type.
     */
    protected PageConverter() {

    }

    @Override
    protected PageResponse<T> onParseValueData(String result) throws JSONException {
        PageResponse<T> page = new PageResponse<T>();

        JSONObject pageJson = new JSONObject(result);

        // Every paging field is required; a missing one throws JSONException, which
        // BaseCallConverter reports as a parser error.
        page.setPageNo(pageJson.getInt("pageNo"));
        page.setPageSize(pageJson.getInt("pageSize"));
        page.setTotalCount(pageJson.getInt("totalCount"));
        page.setTotalPages(pageJson.getInt("totalPages"));
        page.setHasNext(pageJson.getBoolean("hasNext"));

        List<T> resultList = new ArrayList<>();
        page.setResult(resultList);

        JSONArray array = pageJson.getJSONArray("result");

        int size = array.length();
        for (int i = 0; i < size; i++) {

            // getJSONObject requires every element of the result array to be an object.
            T item = onParseItem(i, array.getJSONObject(i));
            if (item == null) {
                //正常解析
                item = mGson.fromJson(array.getString(i), getReturnType());
            }

            if (item != null) {
                onParseItemFinish(i, item);
                resultList.add(item);
            }
        }

        return page;
    }

    /**
     * 快速解析元素数据，可以提升解析速度
     *
     * @param index 当前索引
     * @param item  元素数据对象
     * @throws org.json.JSONException
     */
    protected T onParseItem(int index, JSONObject item) throws JSONException {
        return null;
    }

    /**
     * 元素解析完成后的回调，元素为null时不会回调
     *
     * @param index 当前索引
     * @param item  元素数据对象
     */
    protected void onParseItemFinish(int index, T item) {

    }

    /**
     * Callback type for results delivered as a PageResponse.
     */
    public interface PageResponseCallback<T> extends ResponseCallback<PageResponse<T>> {

    }
}
