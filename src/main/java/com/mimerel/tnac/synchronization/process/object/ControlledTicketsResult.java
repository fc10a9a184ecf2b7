package com.mimerel.tnac.synchronization.process.object;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of sending controlled tickets to the remote system: whether the call went through, and
 * the barcodes the remote system refused.
 */
public class ControlledTicketsResult {

    /** true when the remote system took the controlled tickets. */
    private boolean result;

    /** barcodes the remote system reported as invalid; empty when none. */
    private List<String> syncErrorBarcodes = new ArrayList<String>();

    /**
     * @return true when the remote system took the controlled tickets
     */
    public boolean isResult() {
        return result;
    }

    /**
     * @param result true when the remote system took the controlled tickets
     */
    public void setResult(boolean result) {
        this.result = result;
    }

    /**
     * @return the barcodes the remote system reported as invalid
     */
    public List<String> getSyncErrorBarcodes() {
        return syncErrorBarcodes;
    }

    /**
     * @param syncErrorBarcodes the barcodes the remote system reported as invalid
     */
    public void setSyncErrorBarcodes(List<String> syncErrorBarcodes) {
        this.syncErrorBarcodes = syncErrorBarcodes;
    }
}
