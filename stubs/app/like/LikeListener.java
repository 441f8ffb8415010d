// Stand-in for the like-button library's like listener (com.like), which no registry serves.
// One type for the names its callers use (app.like., listener., likes.LikeListener, ob.c_2);
// their method pairs differ, so each pair falls through to the next and a caller overrides one.
package app.like;

import com.like.LikeButton;

public interface LikeListener {
    default void liked(LikeButton likeButton) {
        onLiked(likeButton);
    }

    default void unLiked(LikeButton likeButton) {
        onUnliked(likeButton);
    }

    default void onLiked(LikeButton likeButton) {
        onLike(likeButton);
    }

    default void onUnliked(LikeButton likeButton) {
        onUnlike(likeButton);
    }

    default void onLike(LikeButton likeButton) {
        a(likeButton);
    }

    default void onUnlike(LikeButton likeButton) {
        b(likeButton);
    }

    default void a(LikeButton likeButton) {
    }

    default void b(LikeButton likeButton) {
    }
}
