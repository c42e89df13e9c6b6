package com.miletra.citybaobase.interaction.bean;

/**
 * A comment as the comment-detail list shows it.
 */
public class CommentDetailBean extends CommentBean {
}
