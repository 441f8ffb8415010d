// Stand-in for the like-button library's like listener (com.like), which no registry serves:
// the LikeButton tells it liked or unLiked after each click.
package com.like;

public interface OnLikeListener {
    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
