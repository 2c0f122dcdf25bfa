/*
 * Emits the authorization info that the status repository reports for the client given at
 * construction. The repository comes from the clients helper's settings entry, and clients.single
 * runs fetchStatus against it with that client.
 */
package com.daldanex.platform.disable;

import io.reactivex.Single;

import com.daldanex.api.client.StatusRepository;
import com.daldanex.model.ApiAuthorizationInfo;
import com.daldanex.usecase.base.BaseSingleUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

public class AuthorizeApiClient extends BaseSingleUseCase<ApiAuthorizationInfo> {

    private final ApiAuthorizationInfo client;

    public AuthorizeApiClient(ApiAuthorizationInfo client, UseCaseDependencies dependencies) {
        super("authorize-api-client", dependencies);
        this.client = client;
    }

    @Override
    protected Single<ApiAuthorizationInfo> createSingle() {
        return clients.single(clients.getSettings(), (StatusRepository statusRepository) -> statusRepository.fetchStatus(client));
    }

}
