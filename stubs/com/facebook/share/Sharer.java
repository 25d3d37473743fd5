package com.facebook.share;

/**
 * Plain stand-in for the Facebook SDK's Sharer (not the real SDK): only its Result type, what a
 * successful share reports.
 */
public interface Sharer {
    final class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }

        public String getPostId() {
            return postId;
        }
    }
}
