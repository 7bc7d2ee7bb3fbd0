// Stand-in for the Umeng social SDK: a piece of media that can be attached to a share.
package com.umeng.socialize.media;

public interface UMediaObject {
}
