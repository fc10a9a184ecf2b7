package com.mimerel.tnac.object.infrastructure;

import com.mimerel.tnac.object.gate.Gate;

import java.io.Serializable;
import java.util.List;

/**
 * Infrastructure configuration.
 */
public class InfraConfig implements Serializable {
    
    /**
     * Default serial version.
     */
    private static final long serialVersionUID = 1L;
 
    /**
     * All the gates with sensors and turnstiles.
     */
    List<Gate> m_gates;

    /**
     * Getter.
     * @return the list of gates
     */
    public List<Gate> getGates() {
        // Null until setGates is called. The field is package-private, so classes in this package
        // can also replace it directly.
        return m_gates;
    }

    /**
     * Setter.
     * @param gates The list of gates
     */
    public void setGates(List<Gate> gates) {
        m_gates = gates;
    }
    


}
