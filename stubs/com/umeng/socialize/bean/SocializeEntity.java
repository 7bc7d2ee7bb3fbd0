// Stand-in for the Umeng social SDK: the entity passed to share/client callbacks (carries nothing here).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
