package com.miletra.citybaobase.interaction.ui;

/**
 * 我的圈子: the signed-in user's own posts, shown as the community's are.
 */
public class MyInteractionActivity extends InteractionMainActivity {

	@Override
	protected String pageTitle() {
		return "我的圈子";
	}

	@Override
	protected String listUrl() {
		return "http://api.service.example:8062/web/appinter/getMyInteractList";
	}
}
