/*
 * Requests the pictures of one category, keyed by catId, through the same call as
 * TopCategoryRequest.
 */
package com.lanvaza.sdk.api;

/**
 * 图片列表：一个分类下的图片（如启动时的弹出图片），与顶级分类同一接口
 */
public class PictureListRequest extends TopCategoryRequest {

	public PictureListRequest(String catId) {
		super(catId);
	}
}
