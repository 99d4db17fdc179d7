// Stand-in for the Smartro vCAT agent's service interface (the agent app is not part of this
// project): the app sends a JSON request and hears back through the callback.
package service.vcat.smartro.com.vcat;

import service.vcat.smartro.com.vcat.SmartroVCatCallback;

interface SmartroVCatInterface {
    void executeService(String request, SmartroVCatCallback callback);
}
