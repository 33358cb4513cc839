package com.galbebex.status.Util;

/**
 * Body of the other version's count and like calls. The callers read nothing from it.
 */
public class ResponseObj {
}
