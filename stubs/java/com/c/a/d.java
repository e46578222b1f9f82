// Stand-in for the Sina Weibo SDK's OAuth2 header style (obfuscated com.c.a.d); the in-memory Weibo needs no header.
package com.c.a;

public class d {
}
