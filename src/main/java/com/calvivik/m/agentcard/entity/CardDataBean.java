/*
 * Bundles one AgentCard with its credentials, honors and service projects into a single
 * serializable object. Setters keep the lists passed in, not copies, and each field is null until
 * set.
 */
package com.calvivik.m.agentcard.entity;

import java.io.Serializable;
import java.util.List;

public class CardDataBean implements Serializable {

    /**
     * Fixed at 1, so it stays the same when fields change; serialized forms keep matching unless
     * it is edited by hand.
     */
    private static final long serialVersionUID = 1L;

    private AgentCard agentCard;

    private List<AgentCredential> credentials;

    private List<AgentHonor> honors;

    private List<AgentServiceProject> serviceProjects;

    public AgentCard getAgentCard() {
        return agentCard;
    }

    public void setAgentCard(AgentCard agentCard) {
        this.agentCard = agentCard;
    }

    public List<AgentCredential> getCredentials() {
        return credentials;
    }

    public void setCredentials(List<AgentCredential> credentials) {
        this.credentials = credentials;
    }

    public List<AgentHonor> getHonors() {
        return honors;
    }

    public void setHonors(List<AgentHonor> honors) {
        this.honors = honors;
    }

    public List<AgentServiceProject> getServiceProjects() {
        return serviceProjects;
    }

    public void setServiceProjects(List<AgentServiceProject> serviceProjects) {
        this.serviceProjects = serviceProjects;
    }

}
