package com.galbebex.status.Util;

/**
 * Body of the swipe and comedy screens' count and like calls. The callers read nothing from it.
 */
public class ResponseObj {
}
