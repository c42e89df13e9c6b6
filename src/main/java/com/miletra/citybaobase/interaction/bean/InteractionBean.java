/*
 * Read-only holder for one community post, with every count, flag and level kept as a string.
 * getPicPaths flattens the nested Picture list into a plain array of addresses for adapters and
 * intents.
 */
package com.miletra.citybaobase.interaction.bean;

import java.util.List;

/**
 * One post of the community (圈子): its author, text, pictures, place, level (普通/热门/置顶),
 * counts and whether the signed-in user liked it (support_flag 1).
 */
public class InteractionBean {
	private String pkid;
	private String content;
	private String create_name;
	private String create_head_pic;
	private String create_time;
	private String comment_num;
	private String support_num;
	private String interact_location;
	private String interact_level;
	private String support_flag;
	private List<Picture> picList;

	/**
	 * Only pic_path is kept per picture; it is read through getPicPaths, which reaches the private
	 * field from the enclosing class.
	 */
	public static class Picture {
		private String pic_path;
	}

	public String getPkid() {
		return pkid;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_name() {
		return create_name;
	}

	public String getCreate_head_pic() {
		return create_head_pic;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getComment_num() {
		return comment_num;
	}

	public String getSupport_num() {
		return support_num;
	}

	public String getInteract_location() {
		return interact_location;
	}

	public String getInteract_level() {
		return interact_level;
	}

	public String getSupport_flag() {
		return support_flag;
	}

	/**
	 * The pictures' addresses, in order.
	 */
	public String[] getPicPaths() {
		// A null picList gives an empty array, so callers can use length without a null check. For
		// example, two pictures give an array of length 2 in list order.
		String[] paths = new String[picList == null ? 0 : picList.size()];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = picList.get(i).pic_path;
		}
		return paths;
	}
}
