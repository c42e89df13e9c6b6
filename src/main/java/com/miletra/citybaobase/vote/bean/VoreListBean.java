package com.miletra.citybaobase.vote.bean;

/**
 * One vote of web/appVote/getVoteList; is_voted: 0 voted and open, 1 not voted and open, 2 voted
 * and closed, 3 not voted and closed.
 */
public class VoreListBean {
	private String pkid;
	private String title;
	private String start_time;
	private String end_time;
	private String view_num;
	private String sum;
	private String is_voted;
	private String url;

	public String getPkid() {
		return pkid;
	}

	public String getTitle() {
		return title;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getView_num() {
		return view_num;
	}

	public String getSum() {
		return sum;
	}

	public String getIs_voted() {
		return is_voted;
	}

	public String getUrl() {
		return url;
	}
}
