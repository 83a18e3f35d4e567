// Replacement for AgentWeb's default settings (library not served): used when the builder is given none.
package com.just.agentweb;

class AgentWebSettingsImpl extends AbsAgentWebSettings {
    @Override
    protected void bindAgentWebSupport(AgentWeb agentWeb) {
    }
}
