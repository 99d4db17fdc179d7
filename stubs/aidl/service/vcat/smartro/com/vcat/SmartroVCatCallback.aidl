// Stand-in for the Smartro vCAT agent's callback interface: status events while a request runs,
// then its JSON result.
package service.vcat.smartro.com.vcat;

interface SmartroVCatCallback {
    void onServiceEvent(String event);
    void onServiceResult(String result);
}
