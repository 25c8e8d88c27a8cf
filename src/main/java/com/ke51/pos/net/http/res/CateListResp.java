/*
 * Response carrying a list of categories on top of the fields inherited from WwjResp.
 */
package com.ke51.pos.net.http.res;

import com.ke51.pos.model.bean.Cate;

import java.util.List;

public class CateListResp extends WwjResp {
    public List<Cate> catelist;
}
