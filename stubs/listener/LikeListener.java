// Stand-in for the like-button library's like listener (com.like), which no registry serves, under
// the name the view screens and the snap pages use; the methods are those of app.like.LikeListener.
package listener;

public interface LikeListener extends app.like.LikeListener {
}
