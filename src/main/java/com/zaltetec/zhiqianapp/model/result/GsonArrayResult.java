/*
 * Serializable holder of a private list of GsonResult entries.
 */
package com.zaltetec.zhiqianapp.model.result;

import java.io.Serializable;
import java.util.List;

public class GsonArrayResult implements Serializable {

    private List<GsonResult> mGsonResults;
}
