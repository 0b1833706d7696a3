// Stand-in for the Umeng social (share and third-party sign-in) SDK: the shared entity a post reports on.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
