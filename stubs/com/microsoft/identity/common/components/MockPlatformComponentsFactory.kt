// Stand-in for the identity library's platform components: sign-in services are not rebuilt, so
// b() gives a plain strategy that holds the parameters it was made for.
package com.microsoft.identity.common.components

import com.microsoft.identity.common.java.commands.parameters.InteractiveTokenCommandParameters
import com.microsoft.identity.common.java.providers.oauth2.IAuthorizationStrategy

object MockPlatformComponentsFactory {
    fun b(parameters: InteractiveTokenCommandParameters): IAuthorizationStrategy =
        object : IAuthorizationStrategy {
            override val parameters = parameters
        }
}
