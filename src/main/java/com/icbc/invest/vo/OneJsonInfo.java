/*
 * Collects advert picture names and URLs in two parallel lists along with a version number; add
 * appends to both lists, so the entries at the same index belong together.
 */
package com.icbc.invest.vo;

import java.util.ArrayList;
import java.util.List;

public class OneJsonInfo {
	List<String> advUrlList = new ArrayList<String>();
	List<String> advPicNameList = new ArrayList<String>();
	public int version;

	public void add(String name, String url) {
		advPicNameList.add(name);
		advUrlList.add(url);
	}

	public List<String> getAdvPicNameList() {
		return advPicNameList;
	}

	public List<String> getAdvUrlList() {
		return advUrlList;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

}
