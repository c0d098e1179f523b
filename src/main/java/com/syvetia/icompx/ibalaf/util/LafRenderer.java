/*
 * Applies one look and feel. LafManager keys these renderers by name.
 */
package com.syvetia.icompx.ibalaf.util;

public interface LafRenderer {

    public void render() throws Exception;

}
