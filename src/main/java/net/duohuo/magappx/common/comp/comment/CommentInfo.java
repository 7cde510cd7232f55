/*
 * Plain holder of four addresses set one by one: an add and cancel pair for praising the content
 * itself, and another pair for praising each comment on it.
 */
package net.duohuo.magappx.common.comp.comment;

/**
 * The addresses a comment list's cells praise with: the content's own and its comments'.
 */
public class CommentInfo {
    private String applaudAddUrl;
    private String applaudCancelUrl;
    private String commentApplaudAddUrl;
    private String commentApplaudCancelUrl;

    public void setApplaudAddUrl(String applaudAddUrl) {
        this.applaudAddUrl = applaudAddUrl;
    }

    public void setApplaudCancelUrl(String applaudCancelUrl) {
        this.applaudCancelUrl = applaudCancelUrl;
    }

    public void setCommentApplaudAddUrl(String commentApplaudAddUrl) {
        this.commentApplaudAddUrl = commentApplaudAddUrl;
    }

    public void setCommentApplaudCancelUrl(String commentApplaudCancelUrl) {
        this.commentApplaudCancelUrl = commentApplaudCancelUrl;
    }
}
